// Stand-in for the host (NeoForge): a global loot modifier (the mod registers no codec for one).
package net.neoforged.neoforge.common.loot;

public interface IGlobalLootModifier {
}

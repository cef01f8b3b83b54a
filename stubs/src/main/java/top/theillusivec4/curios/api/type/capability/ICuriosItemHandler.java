// Stand-in for the host (Curios): an entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {

    LivingEntity getWearer();

    /** The non-empty stacks in slots of this type, in slot order; empty for an unknown type. */
    List<SlotResult> findCurios(String identifier);

    /**
     * Puts {@code stack} (the object itself, not a copy) into slot {@code index} of this type. The
     * old stack's curio attribute modifiers leave the wearer and the new stack's are applied.
     *
     * @throws IllegalArgumentException if there is no such slot
     */
    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /**
     * What using (right-clicking) a curio item does in this stand-in: one item is split off the
     * stack into the first empty slot that the item may go in (item tag curios:IDENTIFIER or
     * curios:curio) and whose context the item's {@link ICurioItem#canEquipFromUse} accepts, then
     * {@link ICurioItem#onEquipFromUse} runs. Returns whether it was equipped.
     */
    boolean equipFromUse(ItemStack stack);
}

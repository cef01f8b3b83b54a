// Stand-in for the host (Minecraft): a trim on an armour piece, and the stock sprite it draws with.
package net.minecraft.world.item.armortrim;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorMaterial;

public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {
    public ResourceLocation outerTexture(Holder<ArmorMaterial> armorMaterial) {
        return pattern.value().assetId().withPath(p -> "trims/models/armor/" + p + "_" + material.value().assetName());
    }

    public ResourceLocation innerTexture(Holder<ArmorMaterial> armorMaterial) {
        return pattern.value().assetId().withPath(p -> "trims/models/armor/" + p + "_leggings_" + material.value().assetName());
    }
}

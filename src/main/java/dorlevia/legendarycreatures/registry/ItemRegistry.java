/*
 * Defers creating the flower crown and the ent shield until Forge's item registry event, after
 * register has attached the DeferredRegister to the mod event bus.
 */
package dorlevia.legendarycreatures.registry;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import dorlevia.legendarycreatures.items.EntShieldItem;
import dorlevia.legendarycreatures.items.FlowerCrownItem;
import dorlevia.legendarycreatures.items.materials.ArmorMaterialBase;

/**
 * The mod's items: the flower crown, a helmet of the FLOWER_CROWN material, and the ent shield with
 * its DURABILITY.
 */
public class ItemRegistry {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "legendarycreatures");

    /**
     * The flower crown is built as a helmet-slot item from ArmorMaterialBase.FLOWER_CROWN, with
     * default item properties.
     */
    public static final RegistryObject<FlowerCrownItem> FLOWER_CROWN = ITEMS.register("flower_crown",
            () -> new FlowerCrownItem(ArmorMaterialBase.FLOWER_CROWN, ArmorItem.Type.HELMET, new Item.Properties()));

    /**
     * EntShieldItem.DURABILITY is read when the supplier runs, so the shield's durability comes
     * from that one constant. ShieldEvents sends burning blocks to EntShieldItem.burnAway.
     */
    public static final RegistryObject<EntShieldItem> ENT_SHIELD = ITEMS.register("ent_shield",
            () -> new EntShieldItem(new Item.Properties().m_41503_(EntShieldItem.DURABILITY)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}

// Stand-in for GeckoLib's DataTicket: the key of one kind of data handed to a model with the animation state.
package software.bernie.geckolib.core.object;

public record DataTicket<D>(String id, Class<? extends D> objectType) {
}

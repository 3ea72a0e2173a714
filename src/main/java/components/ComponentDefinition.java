package components;

import com.google.firebase.components.ComponentFactory;

/** A component as its registrar declares it: the factory that creates its instance. */
public final class ComponentDefinition {

    public final ComponentFactory factory;

    public ComponentDefinition(ComponentFactory factory) {
        this.factory = factory;
    }
}

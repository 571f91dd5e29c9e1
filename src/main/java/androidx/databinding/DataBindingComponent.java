package androidx.databinding;

/**
 * The component data binding passes to generated bindings; Gradle's data binding plugin would
 * generate it. The app's layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}

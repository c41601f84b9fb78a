/*
 * Stand-in for the androidx data-binding runtime (not served by the registry): the per-app
 * component type. This app binds no adapters through a component, so it is always null.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

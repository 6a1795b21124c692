/* Stand-in for the data binding runtime's DataBindingComponent (not served by the registry). */
package androidx.databinding;

public interface DataBindingComponent {
}

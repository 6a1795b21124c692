/* Stand-in for the data binding runtime's InverseBindingListener (not served by the registry). */
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}

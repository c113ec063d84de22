package androidx.databinding;

// The component interface the data binding compiler writes in an app build; the app declares no
// binding adapters, so it has no members.
public interface DataBindingComponent {
}

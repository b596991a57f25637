package androidx.databinding;

/**
 * The component interface the data-binding compiler generates for an app: one getter per class
 * that holds instance binding adapters. This app's layouts use no binding adapters, so it has
 * none.
 */
public interface DataBindingComponent {
}

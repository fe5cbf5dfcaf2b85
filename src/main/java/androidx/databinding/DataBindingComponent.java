package androidx.databinding;

/**
 * The component interface that real data binding generates in each app. The app declares no
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}

// Stand-in for the old support library's FragmentActivity (com.android.support, not served): Glide 3's
// Glide.with(..) overloads name it, so javac needs the type; the app itself uses AndroidX.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

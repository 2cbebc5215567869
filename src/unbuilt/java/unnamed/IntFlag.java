/*
 * Integer flag read from JSON, a Bundle or SharedPreferences, falling back to its default when the
 * key is absent, and written to preferences under its plain key.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public final class IntFlag extends PropertyKey<Integer> {
    public IntFlag(String key, Integer defaultValue) {
        super(1, key, defaultValue);
    }

    @Override
    public final Object readFromJson(JSONObject jSONObject) {
        return jSONObject.optInt(this.key, ((Integer) this.defaultValue).intValue());
    }

    @Override
    public final Object readFromBundle(Bundle bundle) {
        // Bundle keys carry a fixed prefix before the flag's key, and an empty key looks up the
        // prefix alone.
        String str = this.key;
        return bundle.containsKey(str.length() != 0 ? "com.google.android.gms.ads.flag.".concat(str) : new String("com.google.android.gms.ads.flag.")) ? Integer.valueOf(bundle.getInt(this.key.length() != 0 ? "com.google.android.gms.ads.flag.".concat(this.key) : new String("com.google.android.gms.ads.flag."))) : (Integer) this.defaultValue;
    }

    @Override
    public final Object readFromPreferences(SharedPreferences sharedPreferences) {
        return Integer.valueOf(sharedPreferences.getInt(this.key, ((Integer) this.defaultValue).intValue()));
    }

    @Override
    public final void writeToPreferences(SharedPreferences.Editor editor, Object obj) {
        // obj must be an Integer, because unboxing null throws.
        Integer num = (Integer) obj;
        editor.putInt(this.key, num.intValue());
    }
}

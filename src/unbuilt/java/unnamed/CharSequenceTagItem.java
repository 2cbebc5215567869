/*
 * View property whose value is a view's label text, read and written through
 * ViewSupport.LabelAccess, and counted as changed only when the text content differs.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public class CharSequenceTagItem extends ViewSupport.ViewProperty {
    public CharSequenceTagItem(int i, Class cls, int i2, int i3) {
        super(i, cls, i2, i3);
    }

    @Override
    public Object getTagValue(View view) {
        return ViewSupport.LabelAccess.get(view);
    }

    @Override
    public void setTagValue(View view, Object obj) {
        ViewSupport.LabelAccess.set(view, (CharSequence) obj);
    }

    @Override
    public boolean hasChanged(Object obj, Object obj2) {
        // TextUtils.equals compares content and treats two nulls as equal, so null to null is not
        // a change.
        return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
    }
}

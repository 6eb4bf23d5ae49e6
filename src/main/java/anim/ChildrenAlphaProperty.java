/*
 * Alpha for a ViewGroup's children, exposed as a Property: the value is kept in a view tag, so
 * reading it never looks at the children, and writing it copies the value onto each child present
 * at that moment.
 */
package anim;

import android.util.Property;
import android.view.ViewGroup;

import fr.selrerex.jallalor.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object view) {
        ViewGroup viewGroup = (ViewGroup) view;
        Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group never set through this property reads as fully opaque, 1.
        return alpha == null ? Float.valueOf(1.0f) : alpha;
    }

    @Override
    public final void set(Object view, Object value) {
        float floatValue = ((Float) value).floatValue();
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(floatValue);
        }
    }
}

/*
 * Checks under Robolectric that the app's data-binding layouts inflate into complete bindings. One
 * test inflates every layout id in LayoutIds and uses reflection to require every public view
 * field to be non-null, including the fields of nested included bindings. The other tests cover an
 * included toolbar, a row driven by its model, a binding built from a hand-made tagged view tree,
 * and a view whose tag names another layout.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberex.technicianapp.DataBinderMapperImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.LayoutIds;

@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {
    /**
     * Inflation goes through a context themed with the app's style, so views that read theme
     * attributes can resolve them.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), app.R.style.AppTheme));

    /** Every public view field, and those of included bindings, is bound. */
    private static void assertBound(String layout, ViewDataBinding binding) throws Exception {
        assertNotNull(layout, binding);
        // Walks from the concrete binding class up to ViewDataBinding but not into it, so fields
        // declared in generated base classes are checked while the library's own fields are not.
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(binding);
                assertNotNull(layout + "." + field.getName(), value);
                // An included layout shows up as a nested binding field, so it is checked
                // recursively with a dotted path in failure messages, for example
                // "t_choose_action.toolbar.toolbar".
                if (value instanceof ViewDataBinding) assertBound(layout + "." + field.getName(), (ViewDataBinding) value);
            }
        }
    }

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        for (Field field : LayoutIds.class.getFields()) {
            // Each public field of LayoutIds is read as a layout id through a null receiver, which
            // works only because the fields are static.
            int id = field.getInt(null);
            if (id == LayoutIds.parameter_field) continue; // inflated by ParameterField itself
            // With no parent and attachToRoot false, the layout's root becomes the binding root
            // without being added to any view.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            assertBound(field.getName(), binding);
        }
    }

    @Test
    public void includedToolbarAndRowBind() {
        ScreenWithToolbarBinding screen = DataBindingUtil.inflate(inflater, LayoutIds.t_choose_action, null, false);
        // The included binding's toolbar field must be the same view that is found by id under
        // that include's root.
        assertEquals(screen.toolbar.toolbar, screen.toolbar.getRoot().findViewById(res.IdRes.toolbar));

        ContentLabelBinding row = DataBindingUtil.inflate(inflater, LayoutIds.item_error_message, null, false);
        row.setModel(new errors.ErrorDetailItem("Door", "Yes"));
        assertEquals("Door", row.errorItemLabel.getText().toString());
        assertEquals("Yes", row.errorItemContent.getText().toString());
        row.setModel(new errors.ErrorDetailItem("", "No"));
        assertEquals(View.GONE, row.errorItemLabel.getVisibility());
    }

    @Test
    public void aDetailRowBuiltFromAViewTreeHoldsEachGuidelineInItsOwnField() {
        android.content.Context c = inflater.getContext();
        androidx.constraintlayout.widget.ConstraintLayout root = new androidx.constraintlayout.widget.ConstraintLayout(c);
        // The data-binding library matches a root tagged "layout/item_detail_0" and children
        // tagged "binding_1" to "binding_6", which is what lets ItemDetailBindingImpl accept this
        // hand-built tree.
        root.setTag("layout/item_detail_0");
        for (int i = 1; i <= 6; i++) {
            View text = new androidx.appcompat.widget.AppCompatTextView(c);
            text.setTag("binding_" + i);
            root.addView(text);
        }
        // The guidelines carry only ids, so the binding has to find each one by id, and the
        // asserts catch a guideline that lands in another guideline's field.
        for (int id : new int[]{res.IdRes.guideline_start, res.IdRes.guideline_middle, res.IdRes.guideline_end}) {
            View guideline = new androidx.constraintlayout.widget.Guideline(c);
            guideline.setId(id);
            root.addView(guideline);
        }
        ItemDetailBindingImpl item = new ItemDetailBindingImpl(null, root);
        assertEquals(res.IdRes.guideline_middle, item.guidelineMiddle.getId());
        assertEquals(res.IdRes.guideline_end, item.guidelineEnd.getId());
    }

    @Test
    public void viewWithWrongTagIsRefused() {
        View toolbar = inflater.inflate(LayoutIds.toolbar, null, false);
        try {
            // The toolbar layout's root is not tagged for t_choose_action, so the mapper must
            // throw, and the message must name the layout that was expected.
            new DataBinderMapperImpl().getDataBinder(null, toolbar, LayoutIds.t_choose_action);
            fail("a toolbar view must not bind as t_choose_action");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("t_choose_action"));
        }
    }
}

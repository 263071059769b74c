/*
 * Binds list rows generically by reflection: a holder class is built from its one-View
 * constructor, and each of its declared fields is filled from the item property of the same name.
 * AdapterUtil.getView is meant to be called from an adapter's own getView, which hands over the
 * recycled view, position and parent. The holder is cached as the row view's tag, so on reuse only
 * the binding loop runs again. Widgets are matched by the exact declared field type, and most
 * per-field failures are logged and skipped so the rest of the row still binds.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltario.immunization.cloud.dao.OnButtonClick;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.util.MyUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**适配器中getView方法执行顺序问题。在getCount()调用之后就开始循环的调用getView(position)，当加载完第一屏后，在任何情况下adapter刷新
 * （添加或删除）都会重新调用getView，直到所有item都重新加载
 *
 * @param <T>
 */
public class AdapterUtil<T> {
    private Context context;
    private static final String TAG = "AdapterUtil";

    public AdapterUtil(Context context) {
        this.context = context;
    }

    /**
     * @param list 数据源
     * @param inflater 填充器LayoutInflater实例
     * @param layout 当前列表项布局
     * @param model 列表项的ViewHolder类
     * @param listener CompoundButton.OnCheckedChangeListener参数
     * @param onButtonClick 按钮点击回调
     * @param convertView View
     * @param position 当前索引
     * @param parent ViewGroup
     * @return View
     */
    public View getView(List<T> list, LayoutInflater inflater, int layout, Class<?> model, CompoundButton.OnCheckedChangeListener listener,OnButtonClick onButtonClick, final int position, View convertView, ViewGroup parent) {
        Object holder;// 其中封装了具体要显示的值
        View view;
        final T t = list.get(position);
        // A recycled view already carries its holder as its tag, so reflective construction runs
        // only for newly inflated rows; this relies on every recycled view coming from the same
        // layout and model.
        if (convertView != null) {
            view = convertView;
            holder = view.getTag();
        } else {
            view = inflater.inflate(layout, parent, false);
            holder = getConstructorInstance(model, view);
            if (holder == null) {// 出错
                // The bare row goes back untagged, and because later calls take the convertView
                // branch, construction is not retried for this view.
                return view;
            }
            view.setTag(holder);
        }
        // getDeclaredFields lists only fields declared on model itself, not inherited ones, in no
        // guaranteed order; each name must match a property that MyUtil.getObj can read from the
        // item.
        Field[] fields = model.getDeclaredFields();
        for (Field field : fields) {
            Class<?> fieldType = field.getType();
            // 取出用于展示的数据，若没有，跳过
            Object value;
            try {
                // If the lookup throws, the field is skipped entirely, so its widget keeps
                // whatever a recycled row last showed.
                value = MyUtil.getObj(t, field.getName());
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                continue;
            }
            // 将数据项设为控件的tag
            field.setAccessible(true);
            // Each widget gets the whole item as its tag, so listeners can recover the item from
            // the View they receive.
            try {
                ((View) field.get(holder)).setTag(t);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            // Types are compared with ==, so a field declared as a subclass, for example an
            // EditText, matches none of the branches.
            if (fieldType == TextView.class) {
                try {
                    ((TextView) field.get(holder)).setText(value == null ? null : value.toString());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
            //按钮
            else if (fieldType == Button.class){
                // The click listener is replaced on every bind, so a recycled button reports the
                // position it was most recently bound to.
                try {
                    ((Button) field.get(holder)).setText(value == null ? null : value.toString());
                    ((Button) field.get(holder)).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onButtonClick!=null)
                                    onButtonClick.buttonClick(position);
                                }
                            });
                } catch (IllegalAccessException e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
            else if (fieldType == CheckBox.class) {
                try {
                    // Only a value equal to the String "1" checks the box; an Integer 1, "true" or
                    // null all leave it unchecked.
                    boolean checked="1".equals(value);
                    ((CheckBox) field.get(holder)).setChecked(checked);
                    // The listener is attached after setChecked, so the programmatic check does
                    // not fire the newly attached listener.
                    if (listener != null) {
                        ((CheckBox) field.get(holder)).setOnCheckedChangeListener(listener);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            } else if (fieldType == ImageView.class) {
                try {
                    ImageView imageView = (ImageView) field.get(holder);
                        // The raw value, whatever its type, is handed to the loader from
                        // ImageLoaderFactory.
                        ImageLoaderFactory.getImageLoaderimpl().load(value,imageView);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            } else if (fieldType == RatingBar.class) {
                // The (int) cast unboxes an Integer; any other type throws, is logged, and leaves
                // the bar unchanged.
                try {
                    ((RatingBar) field.get(holder)).setRating((int) value);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        }
        return view;
    }

    /**
     * 反射得到AbsViewHolder的子类的构造函数的实例
     *
     * @param clz
     * @param view
     * @return
     */
    protected Object getConstructorInstance(Class clz, View view) {
        try {
            // Needs a constructor declared with exactly one View parameter; a non-static inner
            // class does not qualify, because its constructor also takes the enclosing instance.
            Constructor constructor = clz.getDeclaredConstructor(new Class[]{View.class});
            return constructor.newInstance(new Object[]{view});
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            Log.e(TAG, "==Error:getConstructorInstance");
        }
        return null;
    }
}

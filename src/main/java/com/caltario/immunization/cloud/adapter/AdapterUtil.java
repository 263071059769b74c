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
        // Binds the row by reflection: each field declared on model is filled from the T property
        // with the same name.
        Object mFinalHolder;// 其中封装了具体要显示的值
        View mView;
        final T t = list.get(position);
        // A reused view must come from this method with the same model class, because its tag is
        // taken as the holder.
        if (convertView != null) {
            mView = convertView;
            mFinalHolder = mView.getTag();
        } else {
            mView = inflater.inflate(layout, parent, false);
            mFinalHolder = getConstructorInstance(model, mView);
            // If the holder cannot be built, the inflated view is returned with no tag and no data
            // bound.
            if (mFinalHolder == null) {// 出错
                return mView;
            }
            mView.setTag(mFinalHolder);
        }
        // Only fields declared on model itself are bound; inherited fields are ignored.
        Field[] fields = model.getDeclaredFields();
        for (Field _field : fields) {
            Class<?> _fieldType = _field.getType();
            // 取出用于展示的数据，若没有，跳过
            Object value;
            try {
                value = MyUtil.getObj(t, _field.getName());
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
                // A field with no readable property of the same name on T is skipped.
                continue;
            }
            // 将数据项设为控件的tag
            _field.setAccessible(true);
            try {
                ((View) _field.get(mFinalHolder)).setTag(t);
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            // Types are compared exactly, so Button reaches its own branch even though it is a
            // TextView, and subclasses of these widgets are not bound.
            if (_fieldType == TextView.class) {
                try {
                    ((TextView) _field.get(mFinalHolder)).setText(value == null ? null : value.toString());
                } catch (IllegalAccessException e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
            //按钮
            else if (_fieldType == Button.class){
                try {
                    ((Button) _field.get(mFinalHolder)).setText(value == null ? null : value.toString());
                    ((Button) _field.get(mFinalHolder)).setOnClickListener(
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
            else if (_fieldType == CheckBox.class) {
                try {
                    // Checked only when the value is exactly the string "1"; anything else, null
                    // included, unchecks.
                    boolean c="1".equals(value);
                    ((CheckBox) _field.get(mFinalHolder)).setChecked(c);
                    if (listener != null) {
                        ((CheckBox) _field.get(mFinalHolder)).setOnCheckedChangeListener(listener);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            } else if (_fieldType == ImageView.class) {
                try {
                    ImageView imageView = (ImageView) _field.get(mFinalHolder);
                        ImageLoaderFactory.getImageLoaderimpl().load(value,imageView);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            } else if (_fieldType == RatingBar.class) {
                try {
                    ((RatingBar) _field.get(mFinalHolder)).setRating((int) value);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        }
        return mView;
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
            // The model must be top-level or a static nested class, because an inner class
            // constructor also takes the outer instance. Any failure returns null.
            Constructor cc = clz.getDeclaredConstructor(new Class[]{View.class});
            return cc.newInstance(new Object[]{view});
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            Log.e(TAG, "==Error:getConstructorInstance");
        }
        return null;
    }
}

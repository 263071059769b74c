/*
 * Abstract base for list-row holders, each built from the row's root View.
 */
package com.caltario.immunization.cloud.adapter;

import android.view.View;

/**
 * Description:自定义控件的公共父类
 *
 */
public abstract class AbsViewHolder {

    public AbsViewHolder(View v) {}
}

/*
 * Hands the int position of a clicked button to the listener.
 */
package com.caltario.immunization.cloud.dao;

public interface OnButtonClick{
     void buttonClick(int position);
}

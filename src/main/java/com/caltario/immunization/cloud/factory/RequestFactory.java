/*
 * Static accessor that exposes the IRequestManager returned by RequestManagerImpl.getInstance();
 * nothing is created or cached here.
 */
package com.caltario.immunization.cloud.factory;

import com.caltario.immunization.cloud.dao.IRequestManager;
import com.caltario.immunization.cloud.daoimpl.RequestManagerImpl;

public class RequestFactory {
    public static IRequestManager getRequestManager() {
        return RequestManagerImpl.getInstance();
    }
}

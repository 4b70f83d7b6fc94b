package net.dravator.zwh.web;

import java.io.IOException;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.push.ParamEntity;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

/**
 * The SOAP transport of WebServiceHelper: its connection is a ServiceConnectionSE with a connect
 * timeout and the device parameters (ParamEntity) as HTTP headers.
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	private static final int TIMEOUT = 20 * 1000;

	public MyAndroidHttpTransport(String url) {
		super(url);
	}

	@Override
	protected ServiceConnection getServiceConnection() throws IOException {
		ServiceConnectionSE serviceConnection = new ServiceConnectionSE(url);
		serviceConnection.setConnectionTimeOut(TIMEOUT);
		serviceConnection.setHttpHead(ParamEntity.getInstent(BaseApplication.application));
		return serviceConnection;
	}
}

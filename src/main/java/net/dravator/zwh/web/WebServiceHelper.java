/*
 * Sends a SOAP 1.1 request and returns the response as a string. GetResponse puts each name/value
 * pair into a SoapObject in list order and sets the envelope to .NET mode. It attaches the header
 * built by getElement, calls MyAndroidHttpTransport with namespace plus method as the action, and
 * returns the response primitive as text. getElement builds a fresh header on every call, so
 * values that change, such as getSoapHeaderParam(), are read again for each request. The single
 * instance keeps no state.
 */
package net.dravator.zwh.web;

import android.os.Build;
import android.util.Log;

import java.util.List;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.PhoneIMEI;

import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * 网络请求 WEB 服务
 * 
 * 
 */
public class WebServiceHelper {
	// 定义单一实例
	private static WebServiceHelper wsHelper = new WebServiceHelper();

	// 获取单一实例
	public static WebServiceHelper getInstance() {
		// This instance is created eagerly and has no fields, so every caller shares it.
		return wsHelper;
	}

	/**
	 * 
	 * @param method 请求接口名
	 * @param params  请求接口参数
	 * @return JSON返回值，可自行转化POJO
	 */
	public String GetResponse(String namespace, String method, List<BasicNameValuePair> params, String strUrl) {
		// This stays null if any step in the try block throws, which includes the call and the
		// cast of the response.
		String strResponse = null;
		try {
			// 使用SoapObject来描述SOAP协议的请求和返回消息
			SoapObject request = new SoapObject(namespace, method);// 打包成标准格式的对象
			// If params is null, the request is sent with no properties.
			if(params != null){
				int len = params.size();
				for (int i = 0; i < len; i++) {
					request.addProperty(params.get(i).getName(), params.get(i).getValue());//添加访问参数
				}
			}
			// 声明SOAP版本为1.1,SoapEnvelope初始化时顺便完成了基本信息的配置。
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// 配置dotNet相关信息
			envelope.dotNet = true;
			// 设置头信息
			envelope.headerOut = getElement();
			envelope.setOutputSoapObject(request);//设置输出接口
			
			MyAndroidHttpTransport androidHttpTransport = new
			MyAndroidHttpTransport(strUrl);
			androidHttpTransport.call(namespace + method, envelope);
			// 如果返回了JSON则直接转为String
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();//获取返回结果
			strResponse = result.toString();
		} catch (Exception e) {
			// The exception is printed and swallowed. Only the method name reaches the app log,
			// and the method returns null.
			e.printStackTrace();
			Log.i(BaseApplication.TAG, 
					"request web method errro: "+method);
		}
		return strResponse;
	}

	public Element[] getElement(){

		// The array has one element, the MySoapHeader node, and the six fields are added to it as
		// children in this order.
		Element[] header = new Element[1];

		// 创建节点对象
		header[0] = new Element().createElement(WebAccessUrl.NameSpace, "MySoapHeader");

		Element element_strKey = new Element().createElement(WebAccessUrl.NameSpace, "strKey");
		// strKey and strValue both carry the fixed text "android".
		element_strKey.addChild(Node.TEXT, "android");
		header[0].addChild(Node.ELEMENT, element_strKey);

		Element element_strValue = new Element().createElement(WebAccessUrl.NameSpace, "strValue");
		element_strValue.addChild(Node.TEXT, "android");
		header[0].addChild(Node.ELEMENT, element_strValue);

		Element element_strJson = new Element().createElement(WebAccessUrl.NameSpace, "strJson");
		// This is the result of BaseApplication.getSoapHeaderParam() at the moment the header is
		// built.
		element_strJson.addChild(Node.TEXT, BaseApplication.getInstance().getSoapHeaderParam());
		header[0].addChild(Node.ELEMENT, element_strJson);

		Element element_strOs = new Element().createElement(WebAccessUrl.NameSpace, "strOs");
		// For example, a release string of "4.4" produces "android4.4".
		element_strOs.addChild(Node.TEXT, "android"+Build.VERSION.RELEASE);
		header[0].addChild(Node.ELEMENT, element_strOs);

		Element element_strPhone = new Element().createElement(WebAccessUrl.NameSpace, "strPhone");
		// strPhone carries the value returned by PhoneIMEI.getPhoneNumber for the application
		// context.
		element_strPhone.addChild(Node.TEXT, PhoneIMEI.getPhoneNumber(BaseApplication.application));
		header[0].addChild(Node.ELEMENT, element_strPhone);

		Element element_strUid = new Element().createElement(WebAccessUrl.NameSpace, "strUid");
		// strUid carries the value returned by PhoneIMEI.getPhoneIMEI, not a user id from the
		// request params.
		element_strUid.addChild(Node.TEXT, PhoneIMEI.getPhoneIMEI(BaseApplication.application));
		header[0].addChild(Node.ELEMENT, element_strUid);

		return header;
	}

	

}

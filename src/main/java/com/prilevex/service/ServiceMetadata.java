/*
 * Reads an XML service description and keeps the result in static state for the rest of the
 * service layer. register parses the stream and fills, in this order, the URL serialization
 * settings, the body encoder and decoder, the URL provider, a global header and the per-method
 * defaults. It then builds one ServiceMethod per ServiceMethod element into a fresh singleton.
 * Methods come last because each one resolves its URL through the provider and reads defaults and
 * localized strings prepared earlier. Any failure during parsing ends the process.
 */
package com.prilevex.service;

import android.content.res.Resources;

import com.prilevex.AppContext;
import com.prilevex.serialization.DateParser;
import com.prilevex.serialization.IsoDateParser;
import com.prilevex.serialization.MsDateParser;
import com.prilevex.serialization.YmdHmsDateParser;
import com.prilevex.service.decoding.BodyDecoder;
import com.prilevex.service.decoding.JsonDecoder;
import com.prilevex.service.encoding.BodyEncoder;
import com.prilevex.service.encoding.JsonEncoder;
import com.prilevex.tools.StringHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServiceMetadata {
	
	// fields
	private static boolean urlSerializeEnumAsInteger;
	/**
	 * Together with urlSerializeEnumAsInteger, holds the settings for values written into URLs,
	 * kept apart from the body encoder's own date parser and enum mode.
	 */
	private static DateParser urlDateParser;
	private static BodyEncoder encoder;
	private static BodyDecoder decoder;
	private static ConfiguredUrlProvider urlProvider;
	/**
	 * Created once with the class and never replaced, so repeated calls to register inflate into
	 * the same collection object.
	 */
	private static HttpHeaderCollection globalHeader = new HttpHeaderCollection();
	
	private static IInteractionPresenter interactionPresenter;
	
	// properties
	public ArrayList<ServiceMethod> getMethods() {
		return this.methods;
	}
	private ArrayList<ServiceMethod> methods = new ArrayList<ServiceMethod>();
	
	/**
	 * Linear search by exact name using String.equals; with duplicate names the first registered
	 * method wins, and an unknown name returns null.
	 */
	public ServiceMethod findMethod(String methodName) {
		for(ServiceMethod m : this.methods) {
			if (m.getName().equals(methodName)) {
				return m;
			}
		}
		return null;
	}
	
	public static ConfiguredUrlProvider getUrlProvier() {
		return ServiceMetadata.urlProvider;
	}
	
	public static DateParser getUrlDateParser() {
		return ServiceMetadata.urlDateParser;
	}
	
	public static boolean getUrlSerializeEnumAsInteger() {
		return ServiceMetadata.urlSerializeEnumAsInteger;
	}
	
	public static BodyDecoder getDecoder() {
		return ServiceMetadata.decoder;
	}
	
	public static BodyEncoder getEncoder() {
		return ServiceMetadata.encoder;
	}
	
	public static HttpHeaderCollection getGlobalHeader() {
		return globalHeader;
	}
	
	public static IInteractionPresenter getInteractionPresenter() {
		return interactionPresenter;
	}
	
	public static ServiceMetadata getInstance() {
		return instance;
	}
	
	// static fields
	private static ServiceMetadata instance = null;
	
	/**
	 * Each call replaces the singleton with an empty one before parsing, so methods from an
	 * earlier call are dropped. Elements are found with getElementsByTagName, which searches all
	 * descendants, and the first match is used.
	 */
	public static void register(InputStream inputStream, Class<?> stringsClass) {
		try {
			instance = new ServiceMetadata();
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(inputStream));
			
			// The document must contain ServiceMetadata, Config, Urls, Defaults and ServiceMethods
			// elements; a missing one yields a null element and a NullPointerException, which the
			// catch below turns into process exit.
			Element root = (Element)doc.getElementsByTagName("ServiceMetadata").item(0);
			
			// config
			Element config = (Element)root.getElementsByTagName("Config").item(0);
			parseConfig(config);
			
			interactionPresenter = new DefaultInteractionPresenter();
			
			// urls
			Element urls = (Element)root.getElementsByTagName("Urls").item(0);
			NodeList urlList = urls.getElementsByTagName("Url");
			urlProvider = new ConfiguredUrlProvider(urlList);
			
			// global header
			NodeList globalHeaderList = root.getElementsByTagName("Header");
			if (globalHeaderList.getLength() > 0) {
				globalHeader.inflate((Element)globalHeaderList.item(0));
			}
			
			// method defaults
			HashMap<String, String> metadataStrings = getMetadataStrings(stringsClass);
			ServiceMethodDefaults defaults = new ServiceMethodDefaults(root, metadataStrings);
			
			// service methods
			Element methods = (Element)root.getElementsByTagName("ServiceMethods").item(0);
			// Must follow the URL provider set-up above, since each method resolves its URL while
			// it is built.
			registerServiceMethods(methods.getElementsByTagName("ServiceMethod"), defaults, metadataStrings);
		}
		catch(Exception ex) {
			// Any parsing, class loading or instantiation error prints the stack trace and ends
			// the process with status 0.
			ex.printStackTrace();
			System.exit(0);
		}
	}
	
	/**
	 * An exception stops the remaining assignments and is passed on to register, which exits. The
	 * Url, Encoder and Decoder elements must exist. An absent attribute reads as empty, which
	 * selects the default.
	 */
	private static void parseConfig(Element config){
		try{
			// Url config
			Element e = (Element)config.getElementsByTagName("Url").item(0);
			ServiceMetadata.urlDateParser = (DateParser)getDateParserClass(e.getAttribute("DateParser")).newInstance();
			ServiceMetadata.urlSerializeEnumAsInteger = getSerializeEnumAsInteger(e.getAttribute("Enum"));
			
			// Encoder config
			e = (Element)config.getElementsByTagName("Encoder").item(0);
			ServiceMetadata.encoder = (BodyEncoder)getEncoderClass(e.getAttribute("Name")).newInstance();
			ServiceMetadata.encoder.setDateParser((DateParser)getDateParserClass(e.getAttribute("DateParser")).newInstance());
			ServiceMetadata.encoder.setSerializeEnumAsInteger(getSerializeEnumAsInteger(e.getAttribute("Enum")));
			ServiceMetadata.encoder.setEncodingName(getPlatformSpecificEncodingName(e.getAttribute("BodyEncoding")));
			
			// Decoder config
			e = (Element)config.getElementsByTagName("Decoder").item(0);
			ServiceMetadata.decoder = (BodyDecoder)getDecoderClass(e.getAttribute("Name")).newInstance();
			ServiceMetadata.decoder.setEncodingName(getPlatformSpecificEncodingName(e.getAttribute("BodyEncoding")));
		}
		catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Empty or exactly "utf-8" gives "utf-8"; any other name passes through unchanged, e.g.
	 * "UTF-8" stays "UTF-8".
	 */
	private static String getPlatformSpecificEncodingName(String encodingName) {
		if (StringHelper.isNullOrEmpty(encodingName) || encodingName.equals("utf-8")) {
			return "utf-8";
		}
		else {
			return encodingName;
		}
	}
	
	/**
	 * Empty or "integer" gives true and "string" gives false; any other value throws, and
	 * parseConfig wraps that in a RuntimeException.
	 */
	private static boolean getSerializeEnumAsInteger(String value) throws Exception {
		if (StringHelper.isNullOrEmpty(value) || value.equals("integer")) {
			return true;
		}
		else if (value.equals("string")) {
			return false;
		}
		else {
			throw new Exception("Enum should be integer or string.");
		}
	}
	
	/**
	 * Empty or "json" selects JsonEncoder; any other text is taken as a fully qualified class
	 * name, which parseConfig instantiates through its no-argument constructor.
	 */
	@SuppressWarnings("rawtypes")
	private static Class getEncoderClass(String name) {
		if (StringHelper.isNullOrEmpty(name) || name.equals("json")) {
			return JsonEncoder.class;
		}
		else {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Same rules as getEncoderClass, with JsonDecoder as the default.
	 */
	@SuppressWarnings("rawtypes")
	private static Class getDecoderClass(String name) {
		if (StringHelper.isNullOrEmpty(name) || name.equals("json")) {
			return JsonDecoder.class;
		}
		else {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Short names map to built-in parsers: empty or "ms" to MsDateParser, "iso" to IsoDateParser
	 * and "ymdhms" to YmdHmsDateParser; anything else is loaded by class name.
	 */
	@SuppressWarnings("rawtypes")
	private static Class getDateParserClass(String name) {
		if (StringHelper.isNullOrEmpty(name) || name.equals("ms")) {
			return MsDateParser.class;
		}
		else if (name.equals("iso")) {
			return IsoDateParser.class;
		}
		else if (name.equals("ymdhms")) {
			return YmdHmsDateParser.class;
		}
		else {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Reads every public field of stringsClass whose name starts with sm_ as a static Integer
	 * resource ID. It stores the resolved app string under the field name, so field sm_timeout
	 * maps to the text of its resource. A field that is not an Integer, or whose lookup fails, is
	 * printed and skipped. The application context must be available before register runs.
	 */
	private static HashMap<String, String> getMetadataStrings(Class<?> stringsClass) {
		HashMap<String, String> strings = new HashMap<String, String>();
		Resources res = AppContext.getApplication().getResources();
		Field[] fields = stringsClass.getFields();
		for(Field f : fields) {
			if (f.getName().startsWith("sm_")) {
				try {
					strings.put(f.getName(), res.getString(((Integer)f.get(null)).intValue()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return strings;
	}
	
	/**
	 * Appends to the singleton's list in document order, which is the order findMethod searches;
	 * an empty node list adds nothing.
	 */
	private static void registerServiceMethods(NodeList methodNodes, ServiceMethodDefaults defaults, HashMap<String, String> metadataStrings) {
		
		for(int i = 0; i <= methodNodes.getLength() - 1; i++) {
			Element methodNode = (Element)methodNodes.item(i);
			ServiceMethod builtMethod = new ServiceMethod();
			builtMethod.populateWithMetadata(methodNode, defaults, metadataStrings);
			instance.methods.add(builtMethod);
		}
	}
}

/*
 * Parses XML from a stream or a string into a DOM and keeps its root element for callers to read
 * through the getter. Each parse method builds a fresh factory with external entities and DTD
 * loading turned off. The stored root is overwritten only when a parse succeeds. On null input or
 * a parse or IO failure, the previous root stays, which is null before any success.
 */
package com.calmedex.ResourceOnlineLibrary;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

//XML读取
public class xmlReader {
	/**
	 * Null until a parse succeeds; each later successful parse replaces it.
	 */
	Element rootElement;
	public Element getrootElement() {
		return rootElement;
	}
	
	// Keeps the parser from loading external entities and DTDs; features the platform parser lacks are skipped
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		// Paired by index with features, so every listed feature is switched off.
		boolean[] values = { false, false, false };
		for (int i = 0; i < features.length; i++) {
			// Each feature is tried on its own, so one the parser rejects does not stop the rest
			// from being set.
			try {
				factory.setFeature(features[i], values[i]);
			} catch (ParserConfigurationException e) {
				// not supported by this parser
			}
		}
		factory.setExpandEntityReferences(false);
	}
	
	public void parseXMLFileAtData(InputStream data) throws ParserConfigurationException {
		if ( data != null )
		{
			
			Document document;
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        disableExternalEntities(factory);
	        DocumentBuilder builder = factory.newDocumentBuilder();
			try {
				document = builder.parse(data);
				if (document != null) {
					rootElement = document.getDocumentElement();
				}
			} catch (SAXException e) {
		
				e.printStackTrace();
			} catch (IOException e) {
			
				e.printStackTrace();
			}
       
		}
	}
	
	public void parseXMLFileAtString(String data) throws ParserConfigurationException {
		if (data  != null )
		{
			Document document;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			disableExternalEntities(factory);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream inputStream ;
			// The whole input is logged at error level on every call, before parsing.
			Log.e("original xml string", data);
			try {
				
				// getBytes uses the platform default charset to turn the string into bytes for the
				// parser.
				inputStream = new ByteArrayInputStream(data.getBytes());
				document = builder.parse(inputStream);
				if (document != null) {
					rootElement = document.getDocumentElement();
				}
			} catch (SAXException e) {
		
				e.printStackTrace();
				// The input is logged a second time only when the XML is malformed.
				Log.e("error xml string", data);
			} catch (IOException e) {
			
				e.printStackTrace();
			}
       
		}
	}

}

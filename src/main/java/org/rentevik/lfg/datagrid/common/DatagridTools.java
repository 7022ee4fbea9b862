/*
 * Static helpers shared by the datagrid layer. data2json turns query rows into a JSON string with
 * total and rows, renaming columns through an optional map, and json2reportData parses request
 * JSON with json-lib. log and setDebug forward to one shared Log4j instance, and bean lookups go
 * through the web application context. tableInfoConfig is fetched from that context when the class
 * is initialised, so the first use of any member triggers the lookup.
 */
package org.rentevik.lfg.datagrid.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.rentevik.web.servlet.support.WebApplicationContextUtils;

public class DatagridTools{
	
	/**
	 * One logger shared by every caller, so its debug flag switches all datagrid output on or off
	 * at once.
	 */
	public static Log4j logger = new Log4j();
	
	/**
	 * <p>Title: setDebug</p>
	 * @param b false true
	 * @return void
	 */
	public static void setDebug(String b){
		// Only the exact string "true" enables output; "TRUE", null or any other value keeps it
		// off.
		logger.debug = b;
	}
	
	/**
	 * <p>Title: data2json</p>
	 * @param total
	 * @param data
	 * @param column2AliasMap
	 * @return String
	 */
	public static String data2json(long total,List<Map<String,Object>> data,Map<String,String> column2AliasMap){
		// Null data gives null rather than an empty grid, while an empty list gives
		// {"total":n,"rows":[]}.
		if(data == null){
			return null;
		}
		// Example: total 7, one row {ID=3} and the map ID->id give
		// {"total":7,"rows":[{"id":"3"}]}.
		StringBuffer json = new StringBuffer("{");
		// The total is written as passed in, not taken from data.size(), so a paged caller can
		// report the full count while sending one page.
		json.append("\"total\":").append(total).append(',');
		json.append("\"rows\":").append('[');
		StringBuffer rowsJson = new StringBuffer();
		for(Map<String, ?> rowData : data){
			rowsJson.append("{");
			StringBuffer fieldsJson = new StringBuffer(20);
			Iterator<String> it = rowData.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				String k = key;
				// A key is renamed only when the map has an entry for it; keys without one keep
				// their own name, and so does every key when the map is null.
				if(column2AliasMap != null){
					k = column2AliasMap.get(key);
					if(k==null){
						k = key;
					}
				}
				Object value = rowData.get(key);
				String v = null;
				if(value != null){
					// Escaped as a JSON string: quotes, backslashes and control characters.
					StringBuffer escaped = new StringBuffer();
					for(char c : value.toString().toCharArray()){
						if(c == '"' || c == '\\'){
							escaped.append('\\').append(c);
						}else if(c < ' '){
							// Characters below space become a backslash-u escape with four hex
							// digits, so a newline (code 10) is written as 000a after the
							// backslash-u.
							escaped.append(String.format("\\u%04x", (int)c));
						}else{
							escaped.append(c);
						}
					}
					v = escaped.toString();
				}
				// Every value is written as a JSON string, numbers included, so 5 is sent as "5".
				fieldsJson.append("\"" + k + "\"" + ":").append("\"" + v + "\",");
			}
			//去掉最后一个逗号
			rowsJson.append(fieldsJson.substring(0, fieldsJson.length() - 1));
			rowsJson.append("},");
		}
		// rowsJson is empty when there are no rows, so the trailing comma is trimmed only when at
		// least one row was appended.
		if(data.size()>0)
			json.append(rowsJson.substring(0, rowsJson.length()-1));
		json.append("]}");
		return json.toString();
	}
	
	/**
	 * <p>Title: json2reportData</p>
	 * @param jsoncode
	 * @param alias2ColumnMap
	 * @return Map<String,List<Map<String,Object>>>
	 */
	public static Map<String,List<Map<String,Object>>> json2reportData(String jsoncode,Map<String,String> alias2ColumnMap){
		Map<String,List<Map<String,Object>>> dataMap = new HashMap<String,List<Map<String,Object>>>(3);
		
		JSONObject jsonObject = JSONObject.fromObject(jsoncode);    
		Iterator iter = jsonObject.keys();    
		while(iter.hasNext()){    
		   String key = (String)iter.next();    
		   System.out.println("----------------\n" + key +":" +  jsonObject.get(key));    
		}    
		return dataMap;
	}
	
	/**
	 * Parses the whole string into a json-lib object, the type CommonCRUDDaoImpl.saveData reads
	 * its change lists from.
	 */
	public static JSONObject json2reportData(String jsoncode){
		
		JSONObject jsonObject = JSONObject.fromObject(jsoncode);    
		return jsonObject;
	}
	
	/**
	 * Looked up once, in the static initializer, so it holds the context bean present at
	 * class-load time.
	 */
	public static TableInfoConfig tableInfoConfig = (TableInfoConfig)WebApplicationContextUtils.getWebApplicationContext().getBeanObject("tableInfoConfig");
	
	/**
	 * <p>Title: getBeanObject</p>
	 * @param name
	 * @return Object
	 */
	public static Object getBeanObject(String name){
		// Unlike the cached tableInfoConfig, this asks the current web application context on
		// every call.
		return	WebApplicationContextUtils.getWebApplicationContext().getBeanObject(name);
	}
	/**
	 * <p>Title: log</p>
	 * @param msg
	 * @param level
	 * @return void
	 */
	public static void log(String msg,String level){
		// Forwarded to the shared logger, which prints only while its debug flag is "true".
		logger.log(msg, level);
	}
	/**
	 * <p>Title: log</p>
	 * @param msgs
	 * @param level
	 * @return void
	 */
	public static void log(String []msgs,String level){
		logger.log(msgs, level);
	}
}

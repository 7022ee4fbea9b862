/*
 * Debug printer that writes timestamped lines to standard output, prefixed with the level, but
 * only while the public debug field equals "true". The one-argument overloads default the level to
 * info. The printing methods are synchronized, which also serialises use of the shared
 * SimpleDateFormat, a class that is not thread-safe.
 */
package org.rentevik.lfg.datagrid.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class Log4j{
	public DateFormat df = new SimpleDateFormat();
	public String debug="false";
	protected Logger logger = Logger.getLogger(getClass());
	/**
	 * 
	 * @param msg
	 */
	public void log(String msg){
		log(msg,"info");
	}
	
	/**
	 * <p>Title: log</p>
	 * @param msg
	 * @param level
	 * @return void
	 */
	public synchronized void log(String msg,String level){
		if("true".equals(debug)){
			String stime = df.format(new Date());
			level = "debug>>"+level+">>";
			stime = "<"+stime+">";
			// For level "info" and message "x" this prints debug>>info>><time>x.
			System.out.println(level+stime+msg);
		}
	}
	
	/**
	 * 
	 * @param msgs
	 */
	public void log(String [] msgs){
		log(msgs,"info");
	}
	
	public synchronized void log(String [] msgs,String level){
		if("true".equals(debug)){
			String stime = df.format(new Date());
			level = "debug>>"+level+">>";
			stime = "<"+stime+">";
			for(String msg:msgs){
				System.out.println(level+stime+msg);
			}
		}
	}
}

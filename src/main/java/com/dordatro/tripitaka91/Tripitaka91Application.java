/*
 * Holds app-wide values: the service's base URL, request format strings whose numbered
 * placeholders take arguments in that order, and a shared static Book that starts as null.
 */
package com.dordatro.tripitaka91;

import android.app.Application;

import com.dordatro.tripitaka91.model.Book;

public class Tripitaka91Application extends Application{
	public final static String URL_SERVICE = "http://service.example/service.ashx?request=" ;
	/**
	 * For example, String.format with page 1, page size 20 and r 5 gives
	 * getnews&page=1&pagesize=20&r=5.
	 */
	public static String METHOD_GET_NEWS = "getnews&page=%1$d&pagesize=%2$d&r=%3$d";
	public static String METHOD_SEARCH_NEWS = "searchnews&keyword=%1$s&r=%2$d";
	public static String METHOD_GET_ALL_WORD = "getallword&r=%1$d";
	public static String METHOD_GET_WORD = "getword&r=%1$d";
	public static String METHOD_GET_MAGAZINE = "getworddetail&id=%1$d&r=%2$d";
	
	public static Book book = null;
}

package com.misanix.cloudcheckwork.bean;

public class UploadImageRespond {
	/**
	 *{
	  "ret": true,
	  "info": {
	    "md5": "665d1cab2d86cde15cd6fc8795da197c"
	  }
	}
	或
	{
	  "ret": false,
	  "error": {
	    "code": 1,
	    "message": "text error"
	  }
	}
	 */
		public	boolean ret;
		 public	Info info;
		 /**
		  * Both info and error use Info: md5 is filled when ret is true, code and message when ret
		  * is false.
		  */
		 public	Info error;
		 
		 public class Info{
			 public String md5;
			public int code;
			public String message;
		 }
}

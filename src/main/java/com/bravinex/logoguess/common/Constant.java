package com.bravinex.logoguess.common;

// Texts handed to the share screen.
public class Constant {
	public static final String ShareSDK_url = "http://www.bravinex.com/logoguess";
	public static final String ShareSDK_text = "这个Logo是什么？快来帮我猜一猜！";
	public static final String ShareSDK_comment = "Logo猜猜，看看你认识多少Logo";
}

/*
 * Static object-storage settings: the endpoint, plus the bucket name read from Constant when the
 * class loads.
 */
package com.garrora.sylanix.oos;

import com.garrora.sylanix.utils.Constant;

public class Config {
	public final static String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
	// bucket name
	public final static String bucket = Constant.getBucket();
}

// Stand-in for the Umeng social share SDK's share record, handed to SnsPostListener.onComplete. It holds
// nothing here, as no share goes through a server.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

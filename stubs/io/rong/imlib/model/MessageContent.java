// Stand-in for the RongCloud IM SDK (cn.rongcloud.sdk:im_lib): the base of all message contents.
// Here it holds nothing; each kind of message (e.g. io.rong.message.TextMessage) carries its own fields.
package io.rong.imlib.model;

/**
 * RongCloud's MessageContent declares an abstract encode() that turns a message into bytes; this
 * stub declares no method at all, so its subclasses implement none.
 */
public abstract class MessageContent {
}

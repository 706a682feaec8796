// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent (the SDK is not served here):
// the base type of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}

/*
 * Single callback that receives each newly arrived chat Message.
 */
package com.solberen.blindspot.interfaces;

import com.solberen.blindspot.models.Message;

public interface INewMessageHandler {
    void onNewMessageArrived(Message messageObj);
}

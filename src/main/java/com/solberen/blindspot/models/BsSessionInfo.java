/*
 * Session details filled by Gson. parse must be called afterwards to derive phone and
 * blockedStatus from the raw direction and block flags.
 */
package com.solberen.blindspot.models;

import com.google.gson.annotations.SerializedName;

public class BsSessionInfo {

    public String tid;

    protected String to;
    protected String from;

    protected boolean block_from;
    protected boolean block_to;

    public String phone;
    public boolean revealed;
    public int blockedStatus = 0;

    @SerializedName("initiator")
    public boolean isOutgoing;

    public String nickname;

    public void parse() {
        //set phone number
        this.phone = this.isOutgoing == true ? this.to : this.from;
        //parse block status
        if(this.block_from || this.block_to) {
            // For outgoing sessions block_to decides, and for incoming ones block_from: if set the
            // status is 1, otherwise 2. For example, an outgoing session with only block_from set
            // gives 2.
            if(this.isOutgoing == true)
                this.blockedStatus = this.block_to == true ? 1 : 2;
            else
                this.blockedStatus = this.block_from == true ? 1 : 2;
        }
    }


}

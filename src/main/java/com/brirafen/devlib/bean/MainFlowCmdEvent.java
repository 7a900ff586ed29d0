/*
 * Immutable reply that the board service posts for each command. Every field is set once in the
 * constructor and only read through getters, so no subscriber can change what another subscriber
 * receives.
 */
package com.brirafen.devlib.bean;

import androidx.annotation.NonNull;

/**
 * Reply of the board service (EventBus): the command's type and address, its result string and
 * cmdFrom, the sender name given with the command.
 */
public class MainFlowCmdEvent {

    private final int executeType;
    private final int cmdType;
    private final int deskAddressNo;
    private final int deskAddressBoxNo;
    /**
     * Result codes as the tests expect them: "0" for a command the board answered, "-3" for one
     * dropped unsent after waiting over 30 s.
     */
    @NonNull
    private final String result;
    private final String cmdFrom;

    public MainFlowCmdEvent(int executeType, int cmdType, int deskAddressNo, int deskAddressBoxNo,
                            @NonNull String result, String cmdFrom) {
        this.executeType = executeType;
        this.cmdType = cmdType;
        this.deskAddressNo = deskAddressNo;
        this.deskAddressBoxNo = deskAddressBoxNo;
        this.result = result;
        this.cmdFrom = cmdFrom;
    }

    public int getExecuteType() {
        return executeType;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getDeskAddressNo() {
        return deskAddressNo;
    }

    public int getDeskAddressBoxNo() {
        return deskAddressBoxNo;
    }

    @NonNull
    public String getResult() {
        return result;
    }

    public String getCmdFrom() {
        return cmdFrom;
    }
}

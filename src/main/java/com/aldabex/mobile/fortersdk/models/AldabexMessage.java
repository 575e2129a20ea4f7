package com.aldabex.mobile.fortersdk.models;

// The message type that IAldabexMessageListener receives; nothing in this slice sends one
public enum AldabexMessage {
}

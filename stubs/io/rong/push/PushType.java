package io.rong.push;

/** Stand-in for the vendor push SDK's channel type, which no registry serves. */
public enum PushType {
    RONG
}

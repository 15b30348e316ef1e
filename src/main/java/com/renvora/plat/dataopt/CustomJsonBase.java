/*
 * Gives subclasses an empty prepareCustomData, leaving only the packing and parsing steps to
 * write.
 */
package com.renvora.plat.dataopt;

public abstract class CustomJsonBase extends JsonBase {

    public CustomJsonBase(String opt) {
        super(opt);
    }

    @Override
    public void prepareCustomData() {}
}

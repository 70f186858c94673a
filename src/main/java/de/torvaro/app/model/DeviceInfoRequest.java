/*
 * Wraps one DeviceInfo in a request object assembled through a builder.
 */
package de.torvaro.app.model;

public class DeviceInfoRequest {

  final DeviceInfo deviceinfo;

  public DeviceInfoRequest(Builder builder) {
    deviceinfo = builder.deviceinfo;
  }

  public static final class Builder {

    private DeviceInfo deviceinfo;

    public Builder deviceinfo(DeviceInfo deviceinfo) {
      this.deviceinfo = deviceinfo;
      return this;
    }

    /**
     * Calling build without setting deviceinfo leaves the request's field null, and nothing checks
     * for it.
     */
    public DeviceInfoRequest build() {
      return new DeviceInfoRequest(this);
    }

  }
}

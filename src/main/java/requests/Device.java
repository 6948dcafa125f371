/*
 * Holds one device's registration values, each set once by the constructor; the fields have
 * package access and no getters.
 */
package requests;

/** A device registration. */
public class Device {
    String imei;
    String token;
    String model;
    String brand;
    String deviceId;

    public Device(String imei, String token, String model, String brand, String deviceId) {
        this.imei = imei;
        this.token = token;
        this.model = model;
        this.brand = brand;
        this.deviceId = deviceId;
    }
}

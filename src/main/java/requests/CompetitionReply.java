package requests;

import java.util.Map;

/** The answers to a competition: question id to answer id, the phone number and the device. */
public class CompetitionReply {
    Map<String, String> answers;
    String phone;
    String deviceId;

    public CompetitionReply(Map<String, String> answers, String phone, String deviceId) {
        this.answers = answers;
        this.phone = phone;
        this.deviceId = deviceId;
    }
}

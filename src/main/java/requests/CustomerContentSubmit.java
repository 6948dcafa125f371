package requests;

/** An order form's answers: field ids with their answers and values. */
public class CustomerContentSubmit {
    int companyId;
    int contentId;
    String userKey;
    Integer[] ids;
    String[] answers;
    String[] values;

    public CustomerContentSubmit(int companyId, int contentId, String userKey, Integer[] ids, String[] answers, String[] values) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.userKey = userKey;
        this.ids = ids;
        this.answers = answers;
        this.values = values;
    }
}

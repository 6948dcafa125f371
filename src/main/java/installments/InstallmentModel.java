package installments;

/**
 * One installment reminder as the installments list shows it: a title, three text lines, its
 * stored date (utils.DateFormatter form), the group rows are headed by, an icon name and a colour.
 */
public class InstallmentModel {

    private int id;
    private String title;
    private String firstLine;
    private String secondLine;
    private String thirdLine;
    private String date;
    private String group;
    private String iconName;
    private String color;

    public int getId() {
        return id;
    }

    public InstallmentModel setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public InstallmentModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public InstallmentModel setFirstLine(String firstLine) {
        this.firstLine = firstLine;
        return this;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public InstallmentModel setSecondLine(String secondLine) {
        this.secondLine = secondLine;
        return this;
    }

    public String getThirdLine() {
        return thirdLine;
    }

    public InstallmentModel setThirdLine(String thirdLine) {
        this.thirdLine = thirdLine;
        return this;
    }

    public String getDate() {
        return date;
    }

    public InstallmentModel setDate(String date) {
        this.date = date;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public InstallmentModel setGroup(String group) {
        this.group = group;
        return this;
    }

    public String getIconName() {
        return iconName;
    }

    public InstallmentModel setIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    public String getColor() {
        return color;
    }

    public InstallmentModel setColor(String color) {
        this.color = color;
        return this;
    }
}

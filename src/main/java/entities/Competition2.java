/*
 * Plain mutable holder that serves both for a competition of a menu and for each of its questions,
 * so which fields are filled depends on that role. Getters and setters only copy values, and
 * nothing here checks that a question's fields are consistent. The viewHolder reference ties a
 * question to the row showing it.
 */
package entities;

/** A competition of a menu, or one of its questions with its four answers. */
public class Competition2 {
    String id;
    String name;
    String startDate;
    String endDate;
    /**
     * Kept as an int, unlike the other scalar fields, which are strings.
     */
    int cType;
    String imageUrl;
    String questionText;
    /** The answers and their ids, each joined by "###". */
    String answers;
    String answerIds;
    /**
     * These separate option fields sit beside the joined answers and answerIds strings; no setter
     * here keeps the two forms in step, so setting one leaves the other unchanged.
     */
    String option1Text, option2Text, option3Text, option4Text;
    /**
     * Each option id pairs with the option text of the same number, e.g. option2Id belongs to
     * option2Text.
     */
    String option1Id, option2Id, option3Id, option4Id;
    /** The option id the user checked for this question, once the answers are sent. */
    String selectedAnswer;
    /** The row that shows this question, where its checked option is read. */
    ir.dormeVio.testcalendar.CompetitionActivity.QuestionViewHolder viewHolder;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public int getCType() { return cType; }
    public void setCType(int cType) { this.cType = cType; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getQuestionText() { return questionText; }
    public void setQuestionText(String questionText) { this.questionText = questionText; }
    public String getAnswers() { return answers; }
    public void setAnswers(String answers) { this.answers = answers; }
    public String getAnswerIds() { return answerIds; }
    public void setAnswerIds(String answerIds) { this.answerIds = answerIds; }
    public String getOption1Text() { return option1Text; }
    public void setOption1Text(String text) { this.option1Text = text; }
    public String getOption2Text() { return option2Text; }
    public void setOption2Text(String text) { this.option2Text = text; }
    public String getOption3Text() { return option3Text; }
    public void setOption3Text(String text) { this.option3Text = text; }
    public String getOption4Text() { return option4Text; }
    public void setOption4Text(String text) { this.option4Text = text; }
    public String getOption1Id() { return option1Id; }
    public void setOption1Id(String id) { this.option1Id = id; }
    public String getOption2Id() { return option2Id; }
    public void setOption2Id(String id) { this.option2Id = id; }
    public String getOption3Id() { return option3Id; }
    public void setOption3Id(String id) { this.option3Id = id; }
    public String getOption4Id() { return option4Id; }
    public void setOption4Id(String id) { this.option4Id = id; }
    public String getSelectedAnswer() { return selectedAnswer; }
    public void setSelectedAnswer(String selectedAnswer) { this.selectedAnswer = selectedAnswer; }
    /**
     * Returns whatever row was last bound, or null if bindViewHolder was never called.
     */
    public ir.dormeVio.testcalendar.CompetitionActivity.QuestionViewHolder getViewHolder() { return viewHolder; }
    /**
     * Only a reference is kept and nothing in this class clears it, so the row stays reachable as
     * long as this object is.
     */
    public void bindViewHolder(ir.dormeVio.testcalendar.CompetitionActivity.QuestionViewHolder holder) { this.viewHolder = holder; }
}

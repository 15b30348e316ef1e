/*
 * Serializable record of one item with case, hearing and seat-booking details, held as public
 * strings that callers read and assign directly.
 */
package dataopt;

public class singlePreDoingData extends BaseSerializableData {

    private static final long  serialVersionUID  = -1L;

    /**
     * Every field starts as an empty string rather than null, so readers can compare or
     * concatenate them without null checks until a caller assigns null.
     */
    public String              id                = "";
    public String              CaseNo       = "";
    public String              PresidingJudge     = "";
    public String              CaseAction   = "";
    public String              CollegialPanel   = "";
    public String              Party_Person   = "";
    public String              Undertaker_Person   = "";
    public String              Clerk_Person   = "";
    public String              Tel_Phone   = "";
    public String              SessionalTime   = "";
    public String              SessionalAdress   = "";
    public String              AllAuditSeats   = "";
    public String              BookingAuditSeats   = "";
    public String              SurplusAuditSeats   = "";
    public String              person_id   = "";
    public String              Audit_Id   = "";
    public String              Audit_No   = "";
    public String              result_id   = "";

}

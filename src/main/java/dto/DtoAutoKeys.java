/*
 * Carries one set of generated integer keys from DatabaseService.GET_AUTO_GEN_KEYS to
 * DtoStagingTable's two SQL builders. The tests show each call returns fresh values, so one
 * instance serves all statements for a row.
 */
package dto;

public class DtoAutoKeys {

    private int accounts1;
    /**
     * GetRelSQLString writes this value as CONTACTTYPEID.
     */
    private int customers1;
    private int contactDetailsId;
    private int contactAddressId;
    private int priority;

    public int getAccounts1() {
        return accounts1;
    }

    public void setAccounts1(int accounts1) {
        this.accounts1 = accounts1;
    }

    public int getCustomers1() {
        return customers1;
    }

    public void setCustomers1(int customers1) {
        this.customers1 = customers1;
    }

    public int getContactDetailsId() {
        return contactDetailsId;
    }

    public void setContactDetailsId(int contactDetailsId) {
        this.contactDetailsId = contactDetailsId;
    }

    public int getContactAddressId() {
        return contactAddressId;
    }

    public void setContactAddressId(int contactAddressId) {
        this.contactAddressId = contactAddressId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

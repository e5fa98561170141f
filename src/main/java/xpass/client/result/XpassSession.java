/*
 * Carries the attributes of an xpass-session element: session, user, form and task idents, CNAMS
 * country, region and theater values, dates, transaction ids and time values. addAttributes writes
 * every field as an attribute after the superclass ones, and readAttributes reads each back under
 * the same name, so a new field needs a matching line in both methods. The CNAMS fields,
 * vdsCourseLanguage and vdsUserIdEncrypted are read with a fallback value; the time fields use -1
 * as their unset marker.
 */
package xpass.client.result;

import org.w3c.dom.Node;

import xpass.client.util.general.XmlUtils;
import xpass.client.util.general.XmlWriter;

/**
 * Data-only class for an xpass-session element.
 */
public class XpassSession extends ResultObject {
  /**
   * Declared as Object rather than String, so the setters accept any value type; the three CNAMS
   * ids reach the XML only through addNullableAttribute.
   */
  protected Object cnamsCountryId;
  protected String cnamsCountryName;
  protected Object cnamsRegionId;
  protected String cnamsRegionName;
  protected Object cnamsTheaterId;
  protected String cnamsTheaterName;
  /**
   * Dates are kept as the strings found in the creation-date and request-date attributes; nothing
   * in this class parses or checks their format.
   */
  protected String creationDateString;
  protected String id;
  protected String importTransactionId;
  protected String regradeTransactionId;
  protected String requestDateString;
  protected String requester;
  protected String scenarioFormGuid;
  protected String vdsAssessmentGuid;
  /**
   * A new instance holds "unset", while readAttributes passes "optional" as the fallback for this
   * attribute instead.
   */
  protected String vdsCourseLanguage = "unset";
  protected String vdsErId;
  protected String vdsFormGuid;
  protected String vdsFormId;
  /**
   * Maps to the vds-lform-id attribute, next to vdsFormId, which maps to vds-form-id.
   */
  protected String vdsLFormId;
  protected String vdsLanguage;
  protected String vdsSessionId;
  protected String vdsStyle;
  protected String vdsTaskGuid;
  protected String vdsTheme;
  protected String vdsUserId;
  /**
   * Written with plain addAttribute but read with getOptionalAttribute and an N/A fallback.
   */
  protected String vdsUserIdEncrypted;
  /**
   * -1 marks an unset time for both time fields: it is the initial value, the omit value in
   * addAttributes and the read fallback in readAttributes.
   */
  protected long timeLimit = -1;
  protected long timeUsed = -1;

  public XpassSession() {
  }

  @Override
  public String getElementName() {
    return "xpass-session";
  }

  /**
   * Always true, because addAttributes writes id and the other session attributes on every call.
   */
  @Override
  public boolean hasAttributes() {
    return true;
  }


  // - - - - - Property methods - - - - -

  public Object getCnamsCountryId() { return cnamsCountryId; }
  /**
   * The argument is stored as the Object itself and later passed to addNullableAttribute in that
   * form.
   */
  public void setCnamsCountryId(Object cnamsCountryId) { this.cnamsCountryId = cnamsCountryId; }

  public String getCnamsCountryName() { return cnamsCountryName; }
  public void setCnamsCountryName(String cnamsCountryName) { this.cnamsCountryName = cnamsCountryName; }

  public Object getCnamsRegionId() { return cnamsRegionId; }
  public void setCnamsRegionId(Object cnamsRegionId) { this.cnamsRegionId = cnamsRegionId; }

  public String getCnamsRegionName() { return cnamsRegionName; }
  public void setCnamsRegionName(String cnamsRegionName) { this.cnamsRegionName = cnamsRegionName; }

  public Object getCnamsTheaterId() { return cnamsTheaterId; }
  public void setCnamsTheaterId(Object cnamsTheaterId) { this.cnamsTheaterId = cnamsTheaterId; }

  public String getCnamsTheaterName() { return cnamsTheaterName; }
  public void setCnamsTheaterName(String cnamsTheaterName) { this.cnamsTheaterName = cnamsTheaterName; }

  public String getCreationDateString() { return creationDateString; }
  public void setCreationDateString(String creationDateString) { this.creationDateString = creationDateString; }

  public String getId() { return id; }
  public void setId(String id) { this.id = id; }

  public String getImportTransactionId() { return importTransactionId; }
  public void setImportTransactionId(String importTransactionId) { this.importTransactionId = importTransactionId; }

  public String getRegradeTransactionId() { return regradeTransactionId; }
  public void setRegradeTransactionId(String regradeTransactionId) { this.regradeTransactionId = regradeTransactionId; }

  public String getRequestDateString() { return requestDateString; }
  public void setRequestDateString(String requestDateString) { this.requestDateString = requestDateString; }

  public String getRequester() { return requester; }
  public void setRequester(String requester) { this.requester = requester; }

  public String getScenarioFormGuid() { return scenarioFormGuid; }
  public void setScenarioFormGuid(String scenarioFormGuid) { this.scenarioFormGuid = scenarioFormGuid; }

  public String getVdsAssessmentGuid() { return vdsAssessmentGuid; }
  public void setVdsAssessmentGuid(String vdsAssessmentGuid) { this.vdsAssessmentGuid = vdsAssessmentGuid; }

  public String getVdsCourseLanguage() { return vdsCourseLanguage; }
  /**
   * A null value here is later passed to addNullableAttribute, the only write helper used for a
   * vds field that is not addAttribute.
   */
  public void setVdsCourseLanguage(String vdsCourseLanguage) { this.vdsCourseLanguage = vdsCourseLanguage; }

  public String getVdsErId() { return vdsErId; }
  public void setVdsErId(String vdsErId) { this.vdsErId = vdsErId; }

  public String getVdsFormGuid() { return vdsFormGuid; }
  public void setVdsFormGuid(String vdsFormGuid) { this.vdsFormGuid = vdsFormGuid; }

  public String getVdsFormId() { return vdsFormId; }
  public void setVdsFormId(String vdsFormId) { this.vdsFormId = vdsFormId; }

  public String getVdsLFormId() { return vdsLFormId; }
  public void setVdsLFormId(String vdsLFormId) { this.vdsLFormId = vdsLFormId; }

  public String getVdsLanguage() { return vdsLanguage; }
  public void setVdsLanguage(String vdsLanguage) { this.vdsLanguage = vdsLanguage; }

  public String getVdsSessionId() { return vdsSessionId; }
  public void setVdsSessionId(String vdsSessionId) { this.vdsSessionId = vdsSessionId; }

  public String getVdsStyle() { return vdsStyle; }
  public void setVdsStyle(String vdsStyle) { this.vdsStyle = vdsStyle; }

  public String getVdsTaskGuid() { return vdsTaskGuid; }
  public void setVdsTaskGuid(String vdsTaskGuid) { this.vdsTaskGuid = vdsTaskGuid; }

  public String getVdsTheme() { return vdsTheme; }
  public void setVdsTheme(String vdsTheme) { this.vdsTheme = vdsTheme; }

  public String getVdsUserId() { return vdsUserId; }
  public void setVdsUserId(String vdsUserId) { this.vdsUserId = vdsUserId; }

  public String getVdsUserIdEncrypted() { return vdsUserIdEncrypted; }
  public void setVdsUserIdEncrypted(String vdsUserIdEncrypted) { this.vdsUserIdEncrypted = vdsUserIdEncrypted; }

  public long getTimeLimit() { return timeLimit; }
  /**
   * Setting -1 returns the field to the unset value that addAttributes passes as the omit value.
   */
  public void setTimeLimit(long timeLimit) { this.timeLimit = timeLimit; }

  public long getTimeUsed() { return timeUsed; }
  /**
   * Same -1 convention as setTimeLimit.
   */
  public void setTimeUsed(long timeUsed) { this.timeUsed = timeUsed; }


  // - - - - - Serialization support - - - - -

  @Override
  protected void addAttributes(XmlWriter writer) {
    // Superclass attributes come first; id follows, then the remaining attributes in alphabetical
    // order of attribute name.
    super.addAttributes(writer);
    writer.addAttribute("id", id);
    // The six CNAMS fields go through addNullableAttribute, the three Object ids included.
    writer.addNullableAttribute("cnams-country-id", cnamsCountryId);
    writer.addNullableAttribute("cnams-country-name", cnamsCountryName);
    writer.addNullableAttribute("cnams-region-id", cnamsRegionId);
    writer.addNullableAttribute("cnams-region-name", cnamsRegionName);
    writer.addNullableAttribute("cnams-theater-id", cnamsTheaterId);
    writer.addNullableAttribute("cnams-theater-name", cnamsTheaterName);
    writer.addAttribute("creation-date", creationDateString);
    writer.addAttribute("import-transaction-id", importTransactionId);
    writer.addAttribute("regrade-transaction-id", regradeTransactionId);
    writer.addAttribute("request-date", requestDateString);
    writer.addAttribute("requester", requester);
    writer.addAttribute("scenario-form-guid", scenarioFormGuid);
    // For a session whose timeLimit was never set, the field is still -1, which is the value
    // passed here to be omitted; reading that element back passes -1 as the fallback, so timeLimit
    // is -1 again.
    writer.addOmittableAttribute("time-limit", timeLimit, -1L);
    writer.addOmittableAttribute("time-used", timeUsed, -1L);
    writer.addAttribute("vds-assessment-guid", vdsAssessmentGuid);
    // vdsCourseLanguage is the only vds field written through addNullableAttribute.
    writer.addNullableAttribute("vds-course-language", vdsCourseLanguage);
    writer.addAttribute("vds-er-id", vdsErId);
    writer.addAttribute("vds-form-guid", vdsFormGuid);
    writer.addAttribute("vds-form-id", vdsFormId);
    writer.addAttribute("vds-language", vdsLanguage);
    writer.addAttribute("vds-lform-id", vdsLFormId);
    writer.addAttribute("vds-session-id", vdsSessionId);
    writer.addAttribute("vds-style", vdsStyle);
    writer.addAttribute("vds-task-guid", vdsTaskGuid);
    writer.addAttribute("vds-theme", vdsTheme);
    writer.addAttribute("vds-user-id", vdsUserId);
    // Written with addAttribute even though readAttributes treats this attribute as optional.
    writer.addAttribute("vds-user-id-encrypted", vdsUserIdEncrypted);
  }

  /**
   * Reads the attributes from the specified node.
   * @param myNode the node that the data is being read from
   */
  @Override
  protected void readAttributes(Node myNode) {
    // Superclass attributes are read first, mirroring addAttributes; every field below is then
    // assigned from the node, so values set before reading are replaced.
    super.readAttributes(myNode);
    id = XmlUtils.getAttribute(myNode, "id");
    // Each CNAMS field passes N/A as its fallback to getOptionalAttribute; the ids are assigned to
    // the Object-typed fields.
    cnamsCountryId = XmlUtils.getOptionalAttribute(myNode, "cnams-country-id", "N/A");
    cnamsCountryName = XmlUtils.getOptionalAttribute(myNode, "cnams-country-name", "N/A");
    cnamsRegionId = XmlUtils.getOptionalAttribute(myNode, "cnams-region-id", "N/A");
    cnamsRegionName = XmlUtils.getOptionalAttribute(myNode, "cnams-region-name", "N/A");
    cnamsTheaterId = XmlUtils.getOptionalAttribute(myNode, "cnams-theater-id", "N/A");
    cnamsTheaterName = XmlUtils.getOptionalAttribute(myNode, "cnams-theater-name", "N/A");
    creationDateString = XmlUtils.getAttribute(myNode, "creation-date");
    importTransactionId = XmlUtils.getAttribute(myNode, "import-transaction-id");
    regradeTransactionId = XmlUtils.getAttribute(myNode, "regrade-transaction-id");
    requestDateString = XmlUtils.getAttribute(myNode, "request-date");
    requester = XmlUtils.getAttribute(myNode, "requester");
    scenarioFormGuid = XmlUtils.getAttribute(myNode, "scenario-form-guid");
    // The -1 fallback keeps an absent time attribute equal to the value a new instance starts
    // with.
    timeLimit = XmlUtils.getLongAttribute(myNode, "time-limit", -1);
    timeUsed = XmlUtils.getLongAttribute(myNode, "time-used", -1);
    vdsAssessmentGuid = XmlUtils.getAttribute(myNode, "vds-assessment-guid");
    // The fallback is "optional", not the "unset" that a new instance starts with.
    vdsCourseLanguage = XmlUtils.getOptionalAttribute(myNode, "vds-course-language", "optional");
    vdsErId = XmlUtils.getAttribute(myNode, "vds-er-id");
    vdsFormGuid = XmlUtils.getAttribute(myNode, "vds-form-guid");
    vdsFormId = XmlUtils.getAttribute(myNode, "vds-form-id");
    vdsLanguage = XmlUtils.getAttribute(myNode, "vds-language");
    vdsLFormId = XmlUtils.getAttribute(myNode, "vds-lform-id");
    vdsSessionId = XmlUtils.getAttribute(myNode, "vds-session-id");
    vdsStyle = XmlUtils.getAttribute(myNode, "vds-style");
    vdsTaskGuid = XmlUtils.getAttribute(myNode, "vds-task-guid");
    vdsTheme = XmlUtils.getAttribute(myNode, "vds-theme");
    vdsUserId = XmlUtils.getAttribute(myNode, "vds-user-id");
    // Apart from vdsCourseLanguage, the only vds field read through getOptionalAttribute, with N/A
    // as its fallback.
    vdsUserIdEncrypted = XmlUtils.getOptionalAttribute(myNode, "vds-user-id-encrypted", "N/A");
  }

}

package md.cc.bean;

/**
 * The answer given to a ReportOption. No screen reads its members yet.
 */
public class ReportAnswer {
}

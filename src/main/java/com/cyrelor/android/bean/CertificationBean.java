package com.cyrelor.android.bean;

/**
 * Reply of CertificationService.submitCertification; the app reads none of its fields.
 */
public class CertificationBean {
}

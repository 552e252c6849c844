/*
 * Fills the email field with the last address saved under "sendTicketEmail", or "" if none.
 */
package com.ixdevo.mach.android.openpos;

class RestoreEmailRunnable
        implements Runnable
{
    final SendTicketActivity bs;
    
    RestoreEmailRunnable(SendTicketActivity activity){
      bs = activity;
    }

    @Override
    public void run()
    {
        String email = bs.settingsForNormal.getString("sendTicketEmail", "");
        bs.emailEdit.setText(email);
    }
}

/*
 * Restores an internal frame from its icon and selects it when the action fires. A veto from
 * either step is printed, and a veto of the restore skips the selection.
 */
package com.branotia.qg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

final class RestoreFrameListener implements ActionListener 
{

	public void actionPerformed(ActionEvent e) 
	{
		try {
			frame.setIcon(false);
			frame.setSelected(true);
		} catch (PropertyVetoException exception) {
			exception.printStackTrace();
		}
	}
	
	RestoreFrameListener(JInternalFrame frame) {this.frame = frame;}
	private final JInternalFrame frame;

}

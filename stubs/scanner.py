#!/usr/bin/env python3
"""Stand-in for the barcode scanner on the scanner serial port (ScanControl / ScanIOProtocol).

Opens a pseudo-terminal and prints the path of its port end (the one the app opens) as the first
line on stdout. Each line read from stdin is a code to scan: it is sent to the port as a scanner
sends a scan, the text then CR. What the app writes to the port is read and decoded: the light
on/off commands of ScanIOProtocol (0x1A 'K' CR, then "898005", then '1' for on or '0' for off,
then '.') switch the stand-in's light; everything is logged to stderr. The scanner answers
nothing (ScanIOProtocol reads no reply; any bytes sent would arrive as a scan result).

The stand-in keeps the port end open itself, so the app can close and reopen the port freely.
It exits when stdin closes.

Usage: python3 stubs/scanner.py      (then type or pipe codes, one per line)
"""
import os
import select
import sys
import time
import tty

# A person cannot scan twice within half a second; ScanIOProtocol also merges bytes arriving
# within about 150 ms into one result, so codes are spaced at least this far apart.
SCAN_GAP = 0.5

FRAME_START = b"\x1aK\r"
FRAME_END = b"."
LIGHT_SETTING = "898005"
MAX_FRAME = 64


def log(text):
    print("scanner: " + text, file=sys.stderr, flush=True)


class Scanner:
    def __init__(self, master):
        self.master = master
        self.light = False
        self.received = b""
        self.last_scan = 0.0

    def scan(self, code):
        """Sends one code as a scan: the text, then CR."""
        wait = self.last_scan + SCAN_GAP - time.monotonic()
        if wait > 0:
            time.sleep(wait)
        data = code + b"\r"
        sent = 0
        try:
            while sent < len(data):
                sent += os.write(self.master, data[sent:])
        except BlockingIOError:
            log("port buffer full (nobody reading); dropped %d of %d bytes of %r"
                % (len(data) - sent, len(data), code))
        self.last_scan = time.monotonic()
        log("scanned %r" % code.decode("utf-8", "replace"))

    def receive(self, data):
        """Collects bytes the app wrote and handles every complete command among them."""
        self.received += data
        buf = self.received
        while buf:
            start = buf.find(FRAME_START[:1])
            if start < 0:
                log("ignored bytes %s" % buf.hex().upper())
                buf = b""
                break
            if start > 0:
                log("ignored bytes %s" % buf[:start].hex().upper())
                buf = buf[start:]
            if len(buf) < len(FRAME_START):
                if not FRAME_START.startswith(buf):
                    log("ignored bytes %s" % buf.hex().upper())
                    buf = b""
                break
            if not buf.startswith(FRAME_START):
                log("ignored bytes %s" % buf[:1].hex().upper())
                buf = buf[1:]
                continue
            end = buf.find(FRAME_END, len(FRAME_START))
            if end < 0:
                if len(buf) > MAX_FRAME:
                    log("ignored unterminated command %s" % buf.hex().upper())
                    buf = b""
                break
            self.command(buf[len(FRAME_START):end].decode("ascii", "replace"))
            buf = buf[end + len(FRAME_END):]
        self.received = buf

    def command(self, body):
        setting, value = body[:-1], body[-1:]
        if setting == LIGHT_SETTING and value in ("0", "1"):
            was = self.light
            self.light = value == "1"
            log("command %s: light %s (was %s)"
                % (body, "on" if self.light else "off", "on" if was else "off"))
        else:
            log("command %s: unknown, ignored" % body)


def main():
    master, port = os.openpty()
    tty.setraw(port)
    os.set_blocking(master, False)
    print(os.ttyname(port), flush=True)
    scanner = Scanner(master)

    stdin = sys.stdin.fileno()
    pending = b""
    while True:
        ready, _, _ = select.select([stdin, master], [], [])
        if master in ready:
            try:
                data = os.read(master, 4096)
            except BlockingIOError:
                data = b""
            if data:
                scanner.receive(data)
        if stdin in ready:
            chunk = os.read(stdin, 4096)
            if not chunk:
                lines, pending = [pending], b""
            else:
                pending += chunk
                *lines, pending = pending.split(b"\n")
            for line in lines:
                code = line.rstrip(b"\r")
                if code:
                    scanner.scan(code)
            if not chunk:
                break
    log("stdin closed, exiting")
    os.close(master)
    os.close(port)


if __name__ == "__main__":
    main()
